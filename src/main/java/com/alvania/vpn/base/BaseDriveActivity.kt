package com.alvania.vpn.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * Every screen binds its layout here, then builds its views (setupView) and starts its data
 * (setupData).
 */
abstract class BaseDriveActivity<B : ViewDataBinding> : AppCompatActivity() {

    lateinit var binding: B

    protected abstract fun getLayoutId(): Int

    protected abstract fun setupView(savedInstanceState: Bundle?)

    protected abstract fun setupData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        setupView(savedInstanceState)
        setupData()
    }
}
