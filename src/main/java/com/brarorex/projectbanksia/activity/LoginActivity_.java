/*
 * Extends LoginActivity to read its launch extra, bind its widgets and attach click handlers.
 * onCreate registers this activity with its own OnViewChangedNotifier, loads the signInRequest
 * bundle, runs the parent onCreate and then sets the login layout. Each setContentView overload
 * fires that notifier, so onViewChanged looks up the views, wires the buttons and calls the
 * parent's initialise method. IntentBuilder_ puts the bundle into the launch intent and starts the
 * activity from a support fragment, a platform fragment or a context.
 */
package com.brarorex.projectbanksia.activity;

import androidx.core.app.ActivityCompat;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.SignInButton;
import com.brarorex.projectbanksia.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity implements HasViews, OnViewChangedListener {
    /**
     * Key written by IntentBuilder_.bundle; injectExtras_ reads the same literal instead of this
     * constant, so the two must be changed together.
     */
    public static final String BUNDLE_EXTRA = "signInRequest";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by class; a second putBean for the same class replaces the
     * earlier value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle bundle) {
        // The static notifier points at this activity's notifier only while init_ and
        // super.onCreate run. After that it gets back whatever value it held before.
        OnViewChangedNotifier notifier = this.onViewChangedNotifier_;
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // init_ must run while the swap is in effect, because registerOnViewChangedListener adds
        // to whichever notifier is currently static. It also sets the bundle field before the
        // parent's onCreate runs.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the static notifier is restored. The override below passes this activity
        // to its own notifier rather than through the static one.
        setContentView(R.layout.activity_login);
    }

    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Leaves bundle untouched when there are no extras or the key is absent, so a value from an
     * earlier intent survives a setIntent whose intent lacks the key.
     */
    private void injectExtras_() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("signInRequest")) {
            this.bundle = extras.getBundle("signInRequest");
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.usernameTxt = (EditText) hasViews.internalFindViewById(R.id.username);
        this.passwordTxt = (EditText) hasViews.internalFindViewById(R.id.password);
        this.rememberCredentialChkbox = (CheckBox) hasViews.internalFindViewById(R.id.sign_in_remember);
        this.errorTxt = (TextView) hasViews.internalFindViewById(R.id.sign_in_error);
        this.signInUserPassArea = (LinearLayout) hasViews.internalFindViewById(R.id.sign_in_user_pass);
        this.signInUserPassOrArea = (TextView) hasViews.internalFindViewById(R.id.sign_in_user_pass_or);
        this.signInGoogleButton = (SignInButton) hasViews.internalFindViewById(R.id.sign_in_google_button);
        View userPassButton = hasViews.internalFindViewById(R.id.sign_in_user_pass_button);
        View cancelButton = hasViews.internalFindViewById(R.id.sign_in_cancel_button);
        if (userPassButton != null) {
            userPassButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onSignInUserPass();
                }
            });
        }
        SignInButton signInButton = this.signInGoogleButton;
        if (signInButton != null) {
            signInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onSignInGoogle();
                }
            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onCancel();
                }
            });
        }
        // Called last, so the parent's initialise sees every view field and listener already in
        // place.
        initialise$papercut_mobility_1_2_9_release();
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
        // views; the other two overloads follow the same order.
        super.setContentView(layoutResId);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        // injectExtras_ reads getIntent(), so it has to run after the new intent is stored.
        super.setIntent(intent);
        injectExtras_();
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

    /**
     * The cast is unchecked; the result is null when nothing was stored under the key.
     */
    public <T> T getBean(Class<T> key) {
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
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's host activity becomes the builder's context. startForResult launches
            // through the fragment itself, so the result goes to that fragment.
            super(fragment.getActivity(), LoginActivity_.class);
            this.fragmentSupport_ = fragment;
        }

        public IntentBuilder_ bundle(Bundle bundle) {
            return super.extra(LoginActivity_.BUNDLE_EXTRA, bundle);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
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
            return new PostActivityStarter(this.context);
        }
    }
}
