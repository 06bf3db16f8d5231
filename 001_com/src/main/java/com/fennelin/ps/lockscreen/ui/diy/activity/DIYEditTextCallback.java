/*
 * Bridges the DIY edit activity with its theme plugin and the text edit dialog. When the plugin
 * asks for text input, onDiyInputText opens an EditDialog seeded with the slot position and
 * current text, and registers this object as the dialog's callback. The confirmed text comes back
 * through onTextConfirmed and is pushed into the plugin. onDiyFinish starts the save unless one is
 * already running.
 */
package com.fennelin.ps.lockscreen.ui.diy.activity;

import android.os.Bundle;

import com.fennelin.plugin.theme.container.DIYEditPlugin;
import com.fennelin.plugin.theme.container.DIYEditTextWatcher;
import com.fennelin.ps.lockscreen.ui.diy.dialog.EditDialog;
import com.fennelin.ps.lockscreen.ui.diy.dialog.EditDialogCallback;
import com.fennelin.ps.lockscreen.ui.theme.loader.DIYEditListener;

final class DIYEditTextCallback implements EditDialogCallback, DIYEditListener {
    final DIYEditAct activity;

    DIYEditTextCallback(DIYEditAct activity) {
        this.activity = activity;
    }

    @Override
    public void onDiyFinish() {
        // The saving flag keeps repeated finish events from starting a second save.
        if (!activity.saving) {
            activity.prepareSave();
            activity.showMessage("");
            activity.saveAndFinish();
        }
    }

    @Override
    public void onTextConfirmed(int position, String content) {
        DIYEditPlugin plugin = this.activity.editController.plugin;
        if (plugin != null) {
            plugin.diyEditTextUpdate(position, content);
        }
    }

    @Override
    public void onDiyInputText(int position, String content, DIYEditTextWatcher textWatchar) {
        EditDialog dialog = new EditDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("", position);
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        // show() commits its fragment transaction asynchronously, so the listener and watcher set
        // on the next lines still reach the dialog before its onCreateView reads them.
        dialog.show(this.activity.getSupportFragmentManager(), getClass().getSimpleName());
        dialog.setListener(this);
        dialog.setTextWatcher(textWatchar);
    }
}
