/*
 * Keeps two parallel lists, items and itemsFilter, for a RecyclerView adapter. Each mutator
 * applies the same change to both lists and then calls notifyDataSetChanged, so every change
 * rebinds all rows. Only itemsFilter backs getItemCount and getItem.
 */
package com.school.lfjc_uppal.onlineexam.utils

import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerArrayAdapter<M, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    var items: ArrayList<M> = ArrayList()
    var itemsFilter: ArrayList<M> = ArrayList()

    init {
        setHasStableIds(false)
    }


    fun add(item: M) {
        items.add(item)
        itemsFilter.add(item)
        notifyDataSetChanged()
    }

    /**
     * index must lie in 0..size of both lists or add throws.
     */
    fun add(index: Int, item: M) {
        items.add(index, item)
        itemsFilter.add(index, item)
        notifyDataSetChanged()
    }

    fun addAll(collection: Collection<M>?) {
        if (collection != null) {
            items.addAll(collection)
            itemsFilter.addAll(collection)
            notifyDataSetChanged()
        }
    }

    /**
     * Passes through the Collection overload, so even an empty call still notifies.
     */
    fun addAll(vararg items: M) {
        addAll(items.toList())
    }

    fun clear() {
        items.clear()
        itemsFilter.clear()
        notifyDataSetChanged()

    }

    /**
     * Drops the first equal element from each list; a missing item still notifies.
     */
    fun remove(item: M) {
        items.remove(item)
        itemsFilter.remove(item)
        notifyDataSetChanged()
    }

    /**
     * position must be below getItemCount.
     */
    fun getItem(position: Int): M {
        return itemsFilter[position]
    }


    override fun getItemCount(): Int {
        return itemsFilter.size
    }

    open fun removeItem(position: Int) {
        items.removeAt(position);
        itemsFilter.removeAt(position)
        notifyDataSetChanged();
    }

    open fun restoreItem(item: M, position: Int) {
        items.add(position, item);
        itemsFilter.add(position, item)
        notifyDataSetChanged();
    }

    /**
     * The id is the position, so after removing position 2, the item that was at 3 gets id 2; that
     * is why stable ids are off.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
