/*
 * Callback that receives the position of a clicked item.
 */
package com.ObviVex.MinimalWallpapers;

public interface ItemClickListener {

    void onItemClick(int position);
}
