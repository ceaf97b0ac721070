package com.dalnozo.chime.chimesite.view.Main

import android.content.Context

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag callback for the dashboard grid: dragging a tile moves it through the adapter, which saves
 * the new order. Swiping is not used.
 */
class DragManageAdapter(
    val adapter: DashboardAdapter,
    val context: Context,
    dragDirs: Int,
    swipeDirs: Int) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        adapter.swapItems(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
