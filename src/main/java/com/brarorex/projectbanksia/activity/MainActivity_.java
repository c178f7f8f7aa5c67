/*
 * Adds view binding and launch helpers to MainActivity. onCreate registers this activity with its
 * own OnViewChangedNotifier, runs the parent onCreate and then sets the main layout. Each
 * setContentView overload fires that notifier, and onViewChanged stores the status text view,
 * wires the two settings cards to the parent's handlers and then calls updateView. IntentBuilder_
 * starts the activity from a support fragment, a platform fragment or a plain context, in that
 * order of preference.
 */
package com.brarorex.projectbanksia.activity;

import androidx.core.app.ActivityCompat;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarorex.projectbanksia.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean with one value per class; putting the same class again overwrites
     * the earlier value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle bundle) {
        // The static notifier holds this activity's notifier only during init_ and
        // super.onCreate. The previous value is put back before the layout is set.
        OnViewChangedNotifier notifier = this.onViewChangedNotifier_;
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // Registration has to happen while the swap is in effect, because
        // registerOnViewChangedListener adds to whichever notifier is currently static.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the restore, but the override fires this activity's own notifier
        // directly, so onViewChanged still runs.
        setContentView(R.layout.activity_main);
    }

    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The field is assigned even when the lookup fails, so a layout without this id leaves it
        // null.
        this.notificationStatusText = (TextView) hasViews.internalFindViewById(R.id.notification_settings_status);
        View printerServiceCard = hasViews.internalFindViewById(R.id.printer_service_card);
        View notificationSettingCard = hasViews.internalFindViewById(R.id.notification_setting_card);
        // The cards are held only in locals; each gets a listener only when its id is present in
        // the layout.
        if (printerServiceCard != null) {
            printerServiceCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.onPrintingSettings();
                }
            });
        }
        if (notificationSettingCard != null) {
            notificationSettingCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.openNotificationSettings();
                }
            });
        }
        // Called last, so updateView sees notificationStatusText already set.
        updateView();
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
        // The layout is installed before the notifier fires, so onViewChanged can find the new
        // views; the other two overloads use the same order.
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
        // The cast is unchecked; the result is null for a class that was never stored.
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
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's host activity becomes the builder's context, while startForResult
            // launches through the fragment so the result reaches it.
            super(fragment.getActivity(), MainActivity_.class);
            this.fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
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
            // The starter wraps whatever context the builder was made with, including a fragment's
            // host activity.
            return new PostActivityStarter(this.context);
        }
    }
}
