/*
 * Gives typed access to ten views of the settings layout, among them a Switch and a LinearLayout
 * bound alongside it. inflate() creates R.layout.activity_settings and hands the root to bind().
 * bind() resolves the ten child IDs in declaration order and constructs the binding only when all
 * exist; otherwise it throws a NullPointerException that names the first missing ID.
 */
package com.brarorex.projectbanksia.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.brarorex.projectbanksia.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Exposed via getRoot(). bind() casts its argument to LinearLayout to fill it, so the layout
   * root must be that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceID;

  @NonNull
  public final TextView knownhostLbl;

  @NonNull
  public final TextView knownhostValue;

  /**
   * Declared as android.widget.Switch, so the layout must use that class or a subclass here. A
   * switch widget outside that class hierarchy would fail the assignment in bind().
   */
  @NonNull
  public final Switch logSwitch;

  @NonNull
  public final LinearLayout loggingEnabledLayout;

  @NonNull
  public final TextView rawReferrerLbl;

  @NonNull
  public final TextView rawReferrerValue;

  @NonNull
  public final TextView uniqueLogID;

  @NonNull
  public final TextView versionName;

  @NonNull
  public final TextView versionNameLbl;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView deviceID,
      @NonNull TextView knownhostLbl, @NonNull TextView knownhostValue, @NonNull Switch logSwitch,
      @NonNull LinearLayout loggingEnabledLayout, @NonNull TextView rawReferrerLbl,
      @NonNull TextView rawReferrerValue, @NonNull TextView uniqueLogID,
      @NonNull TextView versionName, @NonNull TextView versionNameLbl) {
    this.rootView = rootView;
    this.deviceID = deviceID;
    this.knownhostLbl = knownhostLbl;
    this.knownhostValue = knownhostValue;
    this.logSwitch = logSwitch;
    this.loggingEnabledLayout = loggingEnabledLayout;
    this.rawReferrerLbl = rawReferrerLbl;
    this.rawReferrerValue = rawReferrerValue;
    this.uniqueLogID = uniqueLogID;
    this.versionName = versionName;
    this.versionNameLbl = versionNameLbl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflated root, not the parent, reaches bind(). The
    // parent, if given, only supplies LayoutParams for it.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // Needs a non-null parent when true, because addView is invoked on it unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Holds the most recent ID tried, which after a break is the one that failed.
    int id;
    missingId: {
      id = R.id.deviceID;
      // If two views share this ID, the lookup returns the first match found in child order, so
      // duplicates do not raise an error.
      TextView deviceID = ViewBindings.findChildViewById(rootView, id);
      if (deviceID == null) {
        break missingId;
      }

      id = R.id.knownhost_lbl;
      TextView knownhostLbl = ViewBindings.findChildViewById(rootView, id);
      if (knownhostLbl == null) {
        break missingId;
      }

      id = R.id.knownhost_value;
      TextView knownhostValue = ViewBindings.findChildViewById(rootView, id);
      if (knownhostValue == null) {
        break missingId;
      }

      id = R.id.log_switch;
      Switch logSwitch = ViewBindings.findChildViewById(rootView, id);
      if (logSwitch == null) {
        break missingId;
      }

      id = R.id.loggingEnabledLayout;
      LinearLayout loggingEnabledLayout = ViewBindings.findChildViewById(rootView, id);
      if (loggingEnabledLayout == null) {
        break missingId;
      }

      id = R.id.raw_referrer_lbl;
      TextView rawReferrerLbl = ViewBindings.findChildViewById(rootView, id);
      if (rawReferrerLbl == null) {
        break missingId;
      }

      id = R.id.raw_referrer_value;
      TextView rawReferrerValue = ViewBindings.findChildViewById(rootView, id);
      if (rawReferrerValue == null) {
        break missingId;
      }

      id = R.id.uniqueLogID;
      TextView uniqueLogID = ViewBindings.findChildViewById(rootView, id);
      if (uniqueLogID == null) {
        break missingId;
      }

      id = R.id.version_name;
      TextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      id = R.id.version_name_lbl;
      TextView versionNameLbl = ViewBindings.findChildViewById(rootView, id);
      if (versionNameLbl == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The cast fails with ClassCastException for a
      // root that is not a LinearLayout.
      return new ActivitySettingsBinding((LinearLayout) rootView, deviceID, knownhostLbl,
          knownhostValue, logSwitch, loggingEnabledLayout, rawReferrerLbl, rawReferrerValue,
          uniqueLogID, versionName, versionNameLbl);
    }
    // This is reached only through a break. For example, a layout lacking log_switch yields a
    // message ending in com.brarorex.projectbanksia:id/log_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
