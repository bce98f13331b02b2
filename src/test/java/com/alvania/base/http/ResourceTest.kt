package com.alvania.base.http

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ResourceTest {
    @Test
    fun errorKeepsItsCodeAndNullMessageBecomesEmpty() {
        val error = Resource.error<String>(null, DriveErrorCode.CODE_400113, null)
        assertTrue(error.isError)
        assertEquals(400113, error.code)
        assertEquals("", error.message)
        assertEquals(0, Resource.success("x").code)
    }
}
