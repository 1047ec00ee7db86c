/*
 * Callback that receives the adapter position of a tapped result row.
 */
package it.bradavel.mysilca.revamp.features.search;

public interface OnItemClickListener {
    void onItemClick(int position);
}
