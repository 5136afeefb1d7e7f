/*
 * One callback with no arguments and no result; the implementer decides which views change.
 */
package com.alrorio.tutorg.widget;

/**
 * 点击图片时切换标题栏等的显示
 */
public interface VisibilityToggleListener
{
	void toggleVisibility();
}
