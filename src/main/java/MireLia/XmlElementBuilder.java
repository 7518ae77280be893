/*
 * Adds compound edits on top of XmlDocumentEditor, each of which selects a path and then clears,
 * replaces, removes, sets or inserts there. The parse-based edits parse XML into a NodeRef and
 * make it the only entry in the editor's node list before the selected edit runs. Any nodes left
 * in that list from an earlier call are discarded first.
 */
package MireLia;

class XmlElementBuilder extends XmlDocumentEditor {

	public XmlElementBuilder(Object xRef, Object anchor, NodeType nodeType) {
		super(xRef, anchor);
		this.nodeType = nodeType;
	}
	
	public void replaceText(final String xml) {
	  select(xml);
	  clearContent();
	}
	
	public void parseAndReplace(final String xml) {
		NodeRef replaceRef = new NodeRef();
		parse("", xml, "", replaceRef);
		// Emptying the list first leaves only the node just parsed when replaceSelected runs.
		getNodes().clear();
		getNodes().add(replaceRef);
		select(xml);
		replaceSelected();
	}
	
	/**
	 * Reports only whether parsing succeeds; the parsed node is discarded, and only
	 * DecodeException is turned into false.
	 */
	public boolean tryParse(String xml) {
		NodeRef itemNode = new NodeRef();
		try {
			parse("", xml, "", itemNode);
		} catch (DecodeException e) {
			return false;
		}
		return true;
	}
	
	public void removeAllMatching(final String xml) {
	  select(xml);
	  while (true) {
	    // Removal runs once before the first check, then repeats while the selection still counts
	    // nodes.
	    removeSelected();
	    if (count(getSelection()) <= 0)
	      break;
	  }
	}
	
	public void setAttributeValue(final String key, final String xml) {
	  select(key);
	  setNodeValue(xml);
	}
	
	public void resetText(String xml) {
		replaceText(xml);
	}

	public void parseWithValue(String xml, String value) {
		NodeRef destNode = new NodeRef();
		parse("", xml, "", destNode);
		// The value is set on the parsed node before it is inserted.
		destNode.setValue(value);
		getNodes().clear();
		getNodes().add(destNode);
		select(xml);
		insertSelected();
	}
	
	public void setFlagAndValue(String key, String value) {
		select(key);
    // The literal flag is set before the value is written.
    setLiteral(true);
		writeValue(value);
	}

	public void parseAndSplit(String parsePath, String splitPath) {
		NodeRef baseNode = new NodeRef();
		NodeRef parsedNode = new NodeRef();
		StringHolder fileRef = new StringHolder();
		StringHolder splittedRef = new StringHolder();
		// splitPath is split into a file part, which is parsed into the node to insert, and a
		// remainder, used as the insert position under the base parsed from parsePath.
		PathUtil.split(splitPath, fileRef, splittedRef, true);
		parse("", parsePath, "", baseNode);
		parse("", fileRef.get(), "", parsedNode);
		select(parsePath);
		setBase(baseNode.getNode());
		insertAt(parsedNode.getNode(), splittedRef.get());
	}

	private NodeType nodeType;

}
