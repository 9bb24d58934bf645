/*
 * Downloads config/filelist.xml, parses it into a Swing tree of TreeFile entries, and compares
 * each listed file's MD5 with the local file at the same relative path. Entries that differ are
 * marked status 1, their ancestors are marked as well, and they are collected into the static
 * updateList. The root element's url attribute goes into updateURL. UpdateDialog reads both
 * statics after needUpdate returns.
 */
package com.fenmeto.update;

import com.fenmeto.util.FtpUtils;
import com.fenmeto.util.Md5Sum;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UpdateChecker {
	public static List<TreeFile> updateList = new ArrayList<TreeFile>();
	public static String updateURL;

	public static boolean needUpdate() throws IOException, SAXException {
		// Cleared first so that repeated checks do not pile up entries from earlier runs.
		updateList.clear();
		try {
			// Download filelist.xml
			File fileList = FtpUtils.download("config/filelist.xml");

			// Check filelist
			DOMParser parser = new DOMParser();
			// Do not resolve external entities or DTDs of the downloaded file list
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser.parse(fileList.getAbsoluteFile().toString());

			Document document = parser.getDocument();
			TreeFile tree = new TreeFile("", "", false, 0, null);
			DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(tree);
			tree.setNode(treeNode);
			updateURL = document.getDocumentElement().getAttribute("url");

			parseTreeNodes(treeNode, document.getDocumentElement(), "");
			// True only when at least one listed file differed from the local copy.
			return !updateList.isEmpty();
		} catch (IOException e1) {
			e1.printStackTrace();
			throw e1;
		} catch (SAXException e2) {
			e2.printStackTrace();
			throw e2;
		}
	}

	private static void changeParentNodeStatus(DefaultMutableTreeNode treeNode, int status) {
		// getPath runs from the root down to treeNode, so every ancestor and treeNode itself get
		// the status.
		TreeNode[] nodes = treeNode.getPath();
		for (TreeNode node : nodes) {
			TreeFile treeFile = (TreeFile) ((DefaultMutableTreeNode) node).getUserObject();
			treeFile.setStatus(status);
		}
	}

	private static void parseTreeNodes(DefaultMutableTreeNode treeNode, Node node, String path) {
		// Skips text and comment children. It also skips any subtree once the built path contains
		// userData, so those files are never compared.
		if (node.getNodeType() != Node.ELEMENT_NODE || path.contains("userData"))
			return;

		Node nameNode = node.getAttributes().getNamedItem("label");
		Node md5Node = node.getAttributes().getNamedItem("md5");

		DefaultMutableTreeNode newTreeNode = null;
		// Elements without a label, such as the root, add no node; their children attach to the
		// current node with the path unchanged.
		if (nameNode != null) {
			String fileName = nameNode.getNodeValue();
			path += fileName;

			TreeFile treeFile = null;
			if (node.getNodeName().equals("file")) {
				// When the local file is absent, no hash is computed and this placeholder is
				// compared as it is.
				String md5 = "";
				File f = new File(path);
				if (f.exists()) {
					md5 = Md5Sum.md5(f);
				}

				// Every file element needs an md5 attribute, because md5Node is read here without
				// a check.
				if (md5.equals(md5Node.getNodeValue())) {
					treeFile = new TreeFile(fileName, path, false, 0, treeNode);
				} else {
					// Marks the parent chain as outdated; the file's own node is only created
					// below.
					changeParentNodeStatus(treeNode, 1);
					treeFile = new TreeFile(fileName, path, false, 1, treeNode);
					updateList.add(treeFile);
				}
			} else {
				// Directory paths end in a slash so child labels append directly; for example,
				// label lib followed by file a.jar gives lib/a.jar.
				path += "/";
				treeFile = new TreeFile(fileName, path, true, 0, treeNode);
			}

			newTreeNode = new DefaultMutableTreeNode(treeFile);
			treeNode.add(newTreeNode);
		} else {
			newTreeNode = treeNode;
		}

		NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			parseTreeNodes(newTreeNode, list.item(i), path);
		}
	}

}
