/*
 * Plain data with public fields and no behaviour: names, a version number and a guide flag.
 */
package com.fennelin.plugin.theme.container.db.entity;

/**
 * A theme plug-in's record, a row of table themeplugin.
 */
public class PluginEntity {
	public String enname;
	public String chname;
	public int version;
	public boolean showGuide;
}
