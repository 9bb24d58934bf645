/*
 * Holds one entry of the update tree: its label, its relative path, whether it is a directory, a
 * numeric status read by the renderer, and a tree node.
 */
package com.fenmeto.update;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeFile {
	private boolean diretory;

	private String value;
	private String file;
	/**
	 * The shown code uses 0 for unchanged, 1 for differs from the list, 2 for copied, and 3 for
	 * copy failed and recorded.
	 */
	private int status = 0;

	/**
	 * Entries built by the checker store the parent node here, not the node that wraps them. Only
	 * the root stores its own node.
	 */
	private DefaultMutableTreeNode node;

	public TreeFile(String value, String file, boolean directory, int status, DefaultMutableTreeNode node) {
		super();
		this.value = value;
		this.status = status;
		this.file = file;
		this.diretory = directory;
		this.node = node;
	}

	public String getFile() {
		return file;
	}

	public DefaultMutableTreeNode getNode() {
		return node;
	}

	public int getStatus() {
		return status;
	}

	public String getValue() {
		return value;
	}

	public boolean isDiretory() {
		return diretory;
	}

	public void setDiretory(boolean diretory) {
		this.diretory = diretory;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setNode(DefaultMutableTreeNode node) {
		this.node = node;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "TreeFile [diretory=" + diretory + ", file=" + file + ", node=" + node + ", status=" + status
				+ ", value=" + value + "]";
	}
	
}
