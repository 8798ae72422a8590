/*
 * Callback for deleting or editing the list item at a given position.
 */
package com.lanrezo.iwantphoto.module.personal;

public interface SetItemOnclickListener {

    public void deleteItem(int position);
    public void editItem(int position);

}
