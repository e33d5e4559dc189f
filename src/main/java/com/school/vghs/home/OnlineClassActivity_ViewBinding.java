/*
 * ButterKnife binder that fills OnlineClassActivity's list and placeholder fields from a view tree
 * and clears them again on unbind.
 */
package com.school.vghs.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.school.vghs.R;

public class OnlineClassActivity_ViewBinding implements Unbinder {
  private OnlineClassActivity target;

  /**
   * Uses the window's decor view as the search root.
   */
  public OnlineClassActivity_ViewBinding(OnlineClassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OnlineClassActivity_ViewBinding(OnlineClassActivity target, View source) {
    this.target = target;

    // Throws when no view with this id exists or when its type differs, so the layout must contain
    // both ids.
    target.homeworkList = Utils.findRequiredViewAsType(source, R.id.homeworkList, "field 'homeworkList'", RecyclerView.class);
    target.homewrkTxt = Utils.findRequiredViewAsType(source, R.id.homewrkTxt, "field 'homewrkTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    OnlineClassActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeworkList = null;
    target.homewrkTxt = null;
  }
}
