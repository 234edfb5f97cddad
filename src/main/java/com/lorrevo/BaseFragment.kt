/*
 * Each fragment instance keeps the view it inflated the first time and returns that same view on
 * later onCreateView calls, so a fragment that comes back from the back stack keeps its view
 * state. A pending result Bundle in fragmentResultData is passed to handleFragmentResult once the
 * view exists and is then cleared. Subclasses that override onCreateView or onViewCreated must
 * call super.
 */
package com.lorrevo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import javax.annotation.OverridingMethodsMustInvokeSuper

abstract class BaseFragment : Fragment(), CustomOnBackPressedListener {

    var rootView: View? = null

    var isFragmentReInited = false

    private var fragmentResultData: Bundle? = null

    abstract val layout: Int

    companion object {
        const val FRAGMENT_RESULT = 103
    }

    @OverridingMethodsMustInvokeSuper
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null && layout != 0) {
            rootView = inflater.inflate(layout, container, false)
        } else {
            // This branch also runs when layout is 0 and nothing was inflated, so the flag means
            // no new inflation happened, not only that a view was reused.
            isFragmentReInited = true
        }
        // Detach a reused root view from its previous parent
        if (rootView != null && rootView!!.parent != null) {
            (rootView!!.parent as? ViewGroup)?.removeView(rootView)
        }
        return rootView
    }

    @OverridingMethodsMustInvokeSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentResultData?.let {
            handleFragmentResult(it)
            fragmentResultData = null
        }
    }

    open fun handleFragmentResult(resultData: Bundle) {

    }

    /**
     * Overrides the interface default of true, so a subclass returns false unless it overrides
     * this.
     */
    override fun onBackPressed(): Boolean {
        return false
    }
}
