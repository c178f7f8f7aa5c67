/*
 * Gives typed access to the main screen's views, built around a CoordinatorLayout root with an app
 * bar, a collapsing toolbar and two CardView sections. Either inflate() overload inflates
 * R.layout.activity_main and delegates to bind(). bind() resolves sixteen IDs one after another
 * and builds the binding only when every lookup succeeds; otherwise it throws a
 * NullPointerException naming the first absent ID. The binding holds the references it was given
 * in final fields and never looks them up again, so views replaced later in the hierarchy are not
 * reflected.
 */
package com.brarorex.projectbanksia.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brarorex.projectbanksia.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Returned by getRoot(). It holds the view passed to bind() after its cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView banksiaLogo;

  @NonNull
  public final TextView empty;

  /**
   * Views are kept as the concrete classes of the layout, so this is the AndroidX CardView. The
   * XML element at this ID must be that class or a subclass.
   */
  @NonNull
  public final CardView notificationSettingCard;

  @NonNull
  public final ImageView notificationSettingsImage;

  @NonNull
  public final TextView notificationSettingsStatus;

  @NonNull
  public final TextView onboardingText;

  @NonNull
  public final TextView onboardingText3;

  @NonNull
  public final TextView overlaySettingsBody;

  @NonNull
  public final TextView printerServiceBodyOne;

  @NonNull
  public final TextView printerServiceBodyTwo;

  @NonNull
  public final CardView printerServiceCard;

  @NonNull
  public final TextView printerServiceHeader;

  @NonNull
  public final ImageView printerServiceImage;

  /**
   * This is the AndroidX AppCompat Toolbar, not android.widget.Toolbar. A platform Toolbar at this
   * ID passes the lookup but fails the assignment in bind().
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Private. Its only caller is bind(), after all sixteen lookups have returned non-null views.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView banksiaLogo, @NonNull TextView empty,
      @NonNull CardView notificationSettingCard, @NonNull ImageView notificationSettingsImage,
      @NonNull TextView notificationSettingsStatus, @NonNull TextView onboardingText,
      @NonNull TextView onboardingText3, @NonNull TextView overlaySettingsBody,
      @NonNull TextView printerServiceBodyOne, @NonNull TextView printerServiceBodyTwo,
      @NonNull CardView printerServiceCard, @NonNull TextView printerServiceHeader,
      @NonNull ImageView printerServiceImage, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.banksiaLogo = banksiaLogo;
    this.empty = empty;
    this.notificationSettingCard = notificationSettingCard;
    this.notificationSettingsImage = notificationSettingsImage;
    this.notificationSettingsStatus = notificationSettingsStatus;
    this.onboardingText = onboardingText;
    this.onboardingText3 = onboardingText3;
    this.overlaySettingsBody = overlaySettingsBody;
    this.printerServiceBodyOne = printerServiceBodyOne;
    this.printerServiceBodyTwo = printerServiceBodyTwo;
    this.printerServiceCard = printerServiceCard;
    this.printerServiceHeader = printerServiceHeader;
    this.printerServiceImage = printerServiceImage;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached from any parent, for example before
    // setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the lines below so the returned View is always this layout's root. Had
    // true been passed, inflate would return the parent instead, and bind() would receive the
    // parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true flag with a null parent throws here, so attaching needs a real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that after a break it names the view that was not found.
    int id;
    // Labelled block: each failed lookup breaks to the throw below, while full success returns
    // from inside it, so the throw is never reached on that path.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById looks only below rootView, so the root itself is not matched even if it
      // carried this ID.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.banksia_logo;
      ImageView banksiaLogo = ViewBindings.findChildViewById(rootView, id);
      if (banksiaLogo == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.notification_setting_card;
      CardView notificationSettingCard = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingCard == null) {
        break missingId;
      }

      id = R.id.notification_settings_image;
      ImageView notificationSettingsImage = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsImage == null) {
        break missingId;
      }

      id = R.id.notification_settings_status;
      TextView notificationSettingsStatus = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsStatus == null) {
        break missingId;
      }

      id = R.id.onboarding_text;
      TextView onboardingText = ViewBindings.findChildViewById(rootView, id);
      if (onboardingText == null) {
        break missingId;
      }

      // Views in the layout without an entry here are not bound at all; only these sixteen IDs are
      // required.
      id = R.id.onboarding_text3;
      TextView onboardingText3 = ViewBindings.findChildViewById(rootView, id);
      if (onboardingText3 == null) {
        break missingId;
      }

      id = R.id.overlay_settings_body;
      TextView overlaySettingsBody = ViewBindings.findChildViewById(rootView, id);
      if (overlaySettingsBody == null) {
        break missingId;
      }

      id = R.id.printer_service_body_one;
      TextView printerServiceBodyOne = ViewBindings.findChildViewById(rootView, id);
      if (printerServiceBodyOne == null) {
        break missingId;
      }

      id = R.id.printer_service_body_two;
      TextView printerServiceBodyTwo = ViewBindings.findChildViewById(rootView, id);
      if (printerServiceBodyTwo == null) {
        break missingId;
      }

      id = R.id.printer_service_card;
      CardView printerServiceCard = ViewBindings.findChildViewById(rootView, id);
      if (printerServiceCard == null) {
        break missingId;
      }

      id = R.id.printer_service_header;
      TextView printerServiceHeader = ViewBindings.findChildViewById(rootView, id);
      if (printerServiceHeader == null) {
        break missingId;
      }

      id = R.id.printer_service_image;
      ImageView printerServiceImage = ViewBindings.findChildViewById(rootView, id);
      if (printerServiceImage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // Fails with ClassCastException when the layout's root is not a CoordinatorLayout, even
      // after every child lookup succeeded.
      return new ActivityMainBinding((CoordinatorLayout) rootView, appBar, banksiaLogo, empty,
          notificationSettingCard, notificationSettingsImage, notificationSettingsStatus,
          onboardingText, onboardingText3, overlaySettingsBody, printerServiceBodyOne,
          printerServiceBodyTwo, printerServiceCard, printerServiceHeader, printerServiceImage,
          toolbar, toolbarLayout);
    }
    // This is reached only when a lookup breaks out. The resource name turns the numeric id into a
    // readable form such as com.brarorex.projectbanksia:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
