package com.school.lfjc_uppal.onlineexam.utils.diff

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.school.lfjc_uppal.onlineexam.model.ExamsData

/**
 * The new list is passed first and the old second; a null list reports size zero.
 */
class ExamDiffs(
    private var _newArrayList: ArrayList<ExamsData>?,
    private var _oldArrayList: ArrayList<ExamsData>?
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = _oldArrayList?.size ?: 0
    override fun getNewListSize(): Int = _newArrayList?.size ?: 0

    /**
     * Positions stay below the reported sizes, so a null list never reaches these !! calls.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        _newArrayList!![newItemPosition].id == _oldArrayList!![oldItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        _newArrayList!![newItemPosition] == _oldArrayList!![oldItemPosition]

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {

        val newCreatedDate = _newArrayList!![newItemPosition].created_date
        val oldCreatedDate = _oldArrayList!![oldItemPosition].created_date

        //Payload only when this field changed
        val diffBundle = Bundle()
        // A payload is built only when created_date differs; if it does not, null means the row is
        // bound in full.
        if (newCreatedDate != oldCreatedDate) {
            diffBundle.putString("id", newCreatedDate)
        }

        return if (diffBundle.size() == 0) null else diffBundle

    }
}
