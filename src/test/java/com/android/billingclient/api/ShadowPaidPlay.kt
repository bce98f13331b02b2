package com.android.billingclient.api

import android.app.Activity
import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers.getField
import org.robolectric.util.ReflectionHelpers.getStaticField
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.util.Random
import java.util.UUID

/**
 * Tests only: a Play account that pays. Declared on the test classes that buy, with
 * `@Config(shadows = [ShadowPaidPlay::class], instrumentedPackages = ["com.android.billingclient.api.BillingClient"])`.
 * While [paid] is on, a purchase launched on the billing stand-in is made: it joins the account's
 * purchases and the app's listener hears it. Otherwise the stand-in answers, unpaid.
 * [holding] needs no declaration: it gives a test that reports a purchase to the server itself
 * one that Play holds.
 */
@Implements(BillingClient::class)
class ShadowPaidPlay {
    @RealObject
    private lateinit var client: BillingClient

    @Implementation
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!paid || !getField<Boolean>(client, "connected") || params.skuDetails == null) {
            return reflector(StandIn::class.java, client).launchBillingFlow(activity, params)
        }
        val purchase = purchase(params.skuDetails.sku)
        owned.add(purchase)
        Handler(Looper.getMainLooper()).post { getField<PurchasesUpdatedListener>(client, "listener").onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.OK, ""), listOf(purchase)) }
        return BillingResult(BillingClient.BillingResponseCode.OK, "")
    }

    @ForType(BillingClient::class)
    interface StandIn {
        @Direct
        fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult
    }

    companion object {
        /** On: launched purchases succeed. Set either way, it empties the account's purchases. */
        var paid = false
            set(value) {
                field = value
                owned.clear()
            }

        /**
         * Runs [report] while the account holds a purchase of [sku] made outside the app, given as
         * the app reports one to its server; the account holds it no longer afterwards.
         */
        fun <T> holding(sku: String, report: (Map<String, Any>) -> T): T {
            val purchase = purchase(sku)
            owned.add(purchase)
            try {
                return report(mapOf("orderId" to purchase.orderId, "skus" to listOf(sku)))
            } finally {
                owned.remove(purchase)
            }
        }

        private fun purchase(sku: String): Purchase {
            val r = Random()
            val orderId = String.format("GPA.%04d-%04d-%04d-%05d", r.nextInt(10000), r.nextInt(10000), r.nextInt(10000), r.nextInt(100000))
            return Purchase(sku, orderId, UUID.randomUUID().toString())
        }

        /** The account's purchases, held by the stand-in. */
        private val owned get() = getStaticField<MutableList<Purchase>>(BillingClient::class.java, "owned")
    }
}
