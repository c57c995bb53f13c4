/*
 * Connects AboutUsActivity's layout views to its fields and click handlers through ButterKnife's
 * Finder, then clears those fields again on unbind. Each view is looked up as required, so a
 * missing id fails and reports the quoted field description. Three views receive debouncing click
 * listeners, which call the activity's onClickVersion, onClickPermission and onClickAboutus.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.view.HorizontalBarView;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity>
	implements butterknife.ButterKnife.ViewBinder<T>
{

	@Override
	public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source)
	{
	  	View view;
	  	view = (View)finder.findRequiredView(source, R.id.id_aboutus_horizontalbar_wechatnums, "field 'mWechatnums'");
	    target.mWechatnums = (HorizontalBarView)finder.castView(view, R.id.id_aboutus_horizontalbar_wechatnums, "field 'mWechatnums'");
	    
	    view = (View)finder.findRequiredView(source, R.id.id_aboutus_horizontalbar_weibo, "field 'mWeibo'");
	    target.mWeibo = (HorizontalBarView)finder.castView(view, R.id.id_aboutus_horizontalbar_weibo, "field 'mWeibo'");
	    
	    view = (View)finder.findRequiredView(source, R.id.id_aboutus_horizontalbar_update, "field 'mUpdate'");
	    target.mUpdate = (HorizontalBarView)finder.castView(view, R.id.id_aboutus_horizontalbar_update, "field 'mUpdate'");
	    
	    // This view backs both a field and a click method, so the listener is attached to the same
	    // view object right after the cast.
	    view = (View)finder.findRequiredView(source, R.id.id_aboutus_version, "field 'mVersion' and method 'onClickVersion'");
	    target.mVersion = (TextView)finder.castView(view, R.id.id_aboutus_version, "field 'mVersion'");
	    // The debouncing listener drops a second click that arrives before clicks are re-enabled
	    // on the main thread, so one tap cannot run the handler twice.
	    view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClickVersion();
			}
	    });
	    
	    view = (View)finder.findRequiredView(source, R.id.id_aboutus_permission, "field 'mPermission' and method 'onClickPermission'");
	    target.mPermission = (TextView)finder.castView(view, R.id.id_aboutus_permission, "field 'mPermission'");
	    view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClickPermission();
			}
	    });
	    
		// The logo is bound to a method only and has no field, which is why unbind has nothing to
		// clear for it.
		view = (View)finder.findRequiredView(source, R.id.id_aboutus_logo, "method 'onClickAboutus'");
	    view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClickAboutus();
			}
	    });
	}

	@Override
	public void unbind(T target)
	{
	    // Only the fields are nulled here; click listeners stay on the views until the views
	    // themselves are released.
	    target.mWechatnums = null;
	    target.mWeibo = null;
	    target.mUpdate = null;
	    target.mVersion = null;
	    target.mPermission = null;
	}

}
