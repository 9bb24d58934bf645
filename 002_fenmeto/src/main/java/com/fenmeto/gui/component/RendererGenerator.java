/*
 * Builds a new DefaultTableCellRenderer on each call, with the horizontal alignment and text
 * position both set to either centre or left. The result and settings tables use these renderers
 * for their columns.
 */
package com.fenmeto.gui.component;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * 专门用来生成table cell renderer
 * 
 */
public class RendererGenerator
{

    /**
     * 居中 Renderer
     */
    public static TableCellRenderer getCenterRenderer()
    {
        // A new instance on each call, so tables and columns never share one renderer's alignment
        // settings.
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);// 对齐方式
        renderer.setHorizontalTextPosition(SwingConstants.CENTER);// 文字的位置
        return renderer;
    }

    /**
     * 左对齐 Renderer
     */
    public static TableCellRenderer getLeftRenderer()
    {
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.LEFT);// 对齐方式
        renderer.setHorizontalTextPosition(SwingConstants.LEFT);// 文字的位置
        return renderer;
    }

}
