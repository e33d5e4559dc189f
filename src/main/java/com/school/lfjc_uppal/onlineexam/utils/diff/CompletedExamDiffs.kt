package com.school.lfjc_uppal.onlineexam.utils.diff

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.school.lfjc_uppal.onlineexam.model.ExamListData

/**
 * The new list comes first, then the old; a null list counts as size zero.
 */
class CompletedExamDiffs(
    private var _newArrayList: ArrayList<ExamListData>?,
    private var _oldArrayList: ArrayList<ExamListData>?
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = _oldArrayList?.size ?: 0
    override fun getNewListSize(): Int = _newArrayList?.size ?: 0

    /**
     * DiffUtil asks only for positions below the sizes, so the !! here is never reached on a null
     * list.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        _newArrayList!![newItemPosition].id == _oldArrayList!![oldItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        _newArrayList!![newItemPosition] == _oldArrayList!![oldItemPosition]

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {

        val newSubjectId = _newArrayList!![newItemPosition].subject_id
        val oldSubjectId = _oldArrayList!![oldItemPosition].subject_id

        //Payload only when this field changed
        val diffBundle = Bundle()
        // Only a change in subject_id yields a payload, under the key "id"; a null return asks for
        // a full rebind.
        if (newSubjectId != oldSubjectId) {
            diffBundle.putString("id", newSubjectId)
        }
        return if (diffBundle.size() == 0) null else diffBundle
    }
}
