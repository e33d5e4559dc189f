/*
 * ButterKnife binder for SentByClassActivity: assigns the list and placeholder views found by id,
 * and nulls them again in unbind.
 */
package com.school.vghs.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.school.vghs.R;

public class SentByClassActivity_ViewBinding implements Unbinder {
  private SentByClassActivity target;

  /**
   * Searches from the window's decor view.
   */
  public SentByClassActivity_ViewBinding(SentByClassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SentByClassActivity_ViewBinding(SentByClassActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is of another type.
    target.homeworkList = Utils.findRequiredViewAsType(source, R.id.homeworkList, "field 'homeworkList'", RecyclerView.class);
    target.homewrkTxt = Utils.findRequiredViewAsType(source, R.id.homewrkTxt, "field 'homewrkTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    SentByClassActivity target = this.target;
    // A second unbind call is rejected with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeworkList = null;
    target.homewrkTxt = null;
  }
}
