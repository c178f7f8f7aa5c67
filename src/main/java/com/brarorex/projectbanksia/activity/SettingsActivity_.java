/*
 * Adds view binding and launch helpers to SettingsActivity. onCreate registers this activity with
 * its own OnViewChangedNotifier, runs the parent onCreate and then sets the settings layout. Each
 * setContentView overload fires that notifier; onViewChanged fills the parent's view fields,
 * attaches a change listener to the log switch and calls init. IntentBuilder_ launches the
 * activity from a support fragment, a platform fragment or a context, checked in that order.
 */
package com.brarorex.projectbanksia.activity;

import androidx.core.app.ActivityCompat;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.brarorex.projectbanksia.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsActivity_ extends SettingsActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean with one value per class key; a repeated putBean replaces the
     * earlier value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle bundle) {
        // The static notifier is swapped to this activity's notifier only around init_ and
        // super.onCreate, then restored before the layout is set.
        OnViewChangedNotifier notifier = this.onViewChangedNotifier_;
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // init_ must run inside the swap, because registerOnViewChangedListener adds the listener
        // to whichever notifier is currently static.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Although the static notifier was just restored, the override fires this activity's own
        // notifier, so onViewChanged still runs.
        setContentView(R.layout.activity_settings);
    }

    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field gets whatever the lookup returns, which is null for an id missing from the
        // current layout.
        this.logSwitch = (Switch) hasViews.internalFindViewById(R.id.log_switch);
        this.loggingEnabledLayout = (LinearLayout) hasViews.internalFindViewById(R.id.loggingEnabledLayout);
        this.deviceID = (TextView) hasViews.internalFindViewById(R.id.deviceID);
        this.knownHostValue = (TextView) hasViews.internalFindViewById(R.id.knownhost_value);
        this.rawReferrerValue = (TextView) hasViews.internalFindViewById(R.id.raw_referrer_value);
        this.versionName = (TextView) hasViews.internalFindViewById(R.id.version_name);
        // The listener is attached through the field just assigned, so a layout without the switch
        // gets no listener.
        CompoundButton logSwitch = this.logSwitch;
        if (logSwitch != null) {
            logSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The checked state passed in is not forwarded; logSwitchChanged takes no
                    // arguments.
                    SettingsActivity_.this.logSwitchChanged();
                }
            });
        }
        // init runs after the listener is attached, so a setChecked call inside init that changes
        // the switch's state also triggers logSwitchChanged.
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void setContentView(int layoutResId) {
        // The layout is installed before the notifier fires, so onViewChanged finds the new views;
        // the other two overloads follow the same order.
        super.setContentView(layoutResId);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T> T getBean(Class<T> key) {
        // The cast is unchecked; the result is null when the key was never stored.
        return (T) this.beans_.get(key);
    }

    public <T> void putBean(Class<T> key, T value) {
        this.beans_.put(key, value);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingsActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's host activity becomes the builder's context; startForResult still
            // launches through the fragment, so the result goes back to it.
            super(fragment.getActivity(), SettingsActivity_.class);
            this.fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SettingsActivity_.class);
            this.fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            androidx.fragment.app.Fragment supportFragment = this.fragmentSupport_;
            if (supportFragment != null) {
                supportFragment.startActivityForResult(this.intent, requestCode);
            } else {
                Fragment platformFragment = this.fragment_;
                if (platformFragment != null) {
                    platformFragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    Context context = this.context;
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, this.intent, requestCode,
                                this.lastOptions);
                    } else {
                        context.startActivity(this.intent, this.lastOptions);
                    }
                }
            }
            // The starter wraps the builder's context, which for the fragment constructors is the
            // fragment's host activity.
            return new PostActivityStarter(this.context);
        }
    }
}
