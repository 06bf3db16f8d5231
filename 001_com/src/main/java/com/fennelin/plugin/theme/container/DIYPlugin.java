/*
 * A plugin contract with one step: initialize with a wallpaper file.
 */
package com.fennelin.plugin.theme.container;

import java.io.File;

public interface DIYPlugin {
    void diyPluginInit(File wallpaperFile);
}
