/*
 * Gives typed access to the login layout's views. inflate() builds the tree from
 * R.layout.activity_login and passes its root to bind(). bind() looks up fifteen child views by ID
 * in a fixed order and constructs the binding only when all are present. One missing view ends the
 * lookup with a NullPointerException naming that ID, so renaming or dropping one of these IDs in
 * the layout fails at bind time instead of at first use. getRoot() returns the same LinearLayout
 * that bind() received.
 */
package com.brarorex.projectbanksia.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.projectbanksia.R;
import com.google.android.gms.common.SignInButton;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(). It is typed LinearLayout because bind() casts the
   * given view to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout form;

  @NonNull
  public final LinearLayout formFooter;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final ImageView signInBanner;

  @NonNull
  public final Button signInCancelButton;

  @NonNull
  public final TextView signInError;

  /**
   * A Google Play services widget. The layout must declare this class or a subclass at
   * sign_in_google_button, or the assignment in bind() fails.
   */
  @NonNull
  public final SignInButton signInGoogleButton;

  @NonNull
  public final CheckBox signInRemember;

  @NonNull
  public final TextView signInToPrint;

  @NonNull
  public final LinearLayout signInUserPass;

  @NonNull
  public final Button signInUserPassButton;

  @NonNull
  public final TextView signInUserPassOr;

  @NonNull
  public final EditText username;

  @NonNull
  public final TextView usernameLabel;

  /**
   * Private, so bindings come only from bind(), which passes each argument only after checking it
   * is not null.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout form,
      @NonNull LinearLayout formFooter, @NonNull EditText password,
      @NonNull TextView passwordLabel, @NonNull ImageView signInBanner,
      @NonNull Button signInCancelButton, @NonNull TextView signInError,
      @NonNull SignInButton signInGoogleButton, @NonNull CheckBox signInRemember,
      @NonNull TextView signInToPrint, @NonNull LinearLayout signInUserPass,
      @NonNull Button signInUserPassButton, @NonNull TextView signInUserPassOr,
      @NonNull EditText username, @NonNull TextView usernameLabel) {
    this.rootView = rootView;
    this.form = form;
    this.formFooter = formFooter;
    this.password = password;
    this.passwordLabel = passwordLabel;
    this.signInBanner = signInBanner;
    this.signInCancelButton = signInCancelButton;
    this.signInError = signInError;
    this.signInGoogleButton = signInGoogleButton;
    this.signInRemember = signInRemember;
    this.signInToPrint = signInToPrint;
    this.signInUserPass = signInUserPass;
    this.signInUserPassButton = signInUserPassButton;
    this.signInUserPassOr = signInUserPassOr;
    this.username = username;
    this.usernameLabel = usernameLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing, so the caller must place getRoot() in a window
    // or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so inflate returns the layout's own root rather than
    // the parent. A non-null parent still lets the inflater build matching LayoutParams for that
    // root.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Declared outside the block so that after a break it still holds the ID whose lookup failed.
    int id;
    missingId: {
      id = R.id.form;
      // Lookups run in field order, so only the first absent view is reported. A view found under
      // the ID but of another class fails with ClassCastException on assignment rather than
      // reading as missing.
      LinearLayout form = ViewBindings.findChildViewById(rootView, id);
      if (form == null) {
        break missingId;
      }

      id = R.id.form_footer;
      LinearLayout formFooter = ViewBindings.findChildViewById(rootView, id);
      if (formFooter == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_label;
      TextView passwordLabel = ViewBindings.findChildViewById(rootView, id);
      if (passwordLabel == null) {
        break missingId;
      }

      id = R.id.sign_in_banner;
      ImageView signInBanner = ViewBindings.findChildViewById(rootView, id);
      if (signInBanner == null) {
        break missingId;
      }

      id = R.id.sign_in_cancel_button;
      Button signInCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (signInCancelButton == null) {
        break missingId;
      }

      id = R.id.sign_in_error;
      TextView signInError = ViewBindings.findChildViewById(rootView, id);
      if (signInError == null) {
        break missingId;
      }

      id = R.id.sign_in_google_button;
      SignInButton signInGoogleButton = ViewBindings.findChildViewById(rootView, id);
      if (signInGoogleButton == null) {
        break missingId;
      }

      id = R.id.sign_in_remember;
      CheckBox signInRemember = ViewBindings.findChildViewById(rootView, id);
      if (signInRemember == null) {
        break missingId;
      }

      id = R.id.sign_in_to_print;
      TextView signInToPrint = ViewBindings.findChildViewById(rootView, id);
      if (signInToPrint == null) {
        break missingId;
      }

      id = R.id.sign_in_user_pass;
      LinearLayout signInUserPass = ViewBindings.findChildViewById(rootView, id);
      if (signInUserPass == null) {
        break missingId;
      }

      id = R.id.sign_in_user_pass_button;
      Button signInUserPassButton = ViewBindings.findChildViewById(rootView, id);
      if (signInUserPassButton == null) {
        break missingId;
      }

      id = R.id.sign_in_user_pass_or;
      TextView signInUserPassOr = ViewBindings.findChildViewById(rootView, id);
      if (signInUserPassOr == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.username_label;
      TextView usernameLabel = ViewBindings.findChildViewById(rootView, id);
      if (usernameLabel == null) {
        break missingId;
      }

      // The cast makes the root's class a precondition: a root that is not a LinearLayout throws
      // ClassCastException even when every child was found.
      return new ActivityLoginBinding((LinearLayout) rootView, form, formFooter, password,
          passwordLabel, signInBanner, signInCancelButton, signInError, signInGoogleButton,
          signInRemember, signInToPrint, signInUserPass, signInUserPassButton, signInUserPassOr,
          username, usernameLabel);
    }
    // This is reached only through a break. The message carries the full resource name of the
    // first missing ID, e.g. com.brarorex.projectbanksia:id/form_footer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
