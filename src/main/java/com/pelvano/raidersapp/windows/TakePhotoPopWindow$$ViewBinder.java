/*
 * Binds the three TextViews of the take-photo window to its fields by layout id, and clears them
 * again on unbind.
 */
package com.pelvano.raidersapp.windows;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrivo.shop.R;

public class TakePhotoPopWindow$$ViewBinder<T extends TakePhotoPopWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // inflated layout; castView then converts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.item_popupwindows_camera, "field 'itemPopupwindowsCamera'");
    target.itemPopupwindowsCamera = finder.castView(view, R.id.item_popupwindows_camera, "field 'itemPopupwindowsCamera'");
    view = finder.findRequiredView(source, R.id.item_popupwindows_photo, "field 'itemPopupwindowsPhoto'");
    target.itemPopupwindowsPhoto = finder.castView(view, R.id.item_popupwindows_photo, "field 'itemPopupwindowsPhoto'");
    view = finder.findRequiredView(source, R.id.item_popupwindows_cancel, "field 'itemPopupwindowsCancel'");
    target.itemPopupwindowsCancel = finder.castView(view, R.id.item_popupwindows_cancel, "field 'itemPopupwindowsCancel'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the window's references to the views.
    target.itemPopupwindowsCamera = null;
    target.itemPopupwindowsPhoto = null;
    target.itemPopupwindowsCancel = null;
  }
}
