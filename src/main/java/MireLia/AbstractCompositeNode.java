/*
 * Holds an ordered list of child clause nodes and runs each child's execute with one shared
 * context, in insertion order; the composite keeps no visitor list of its own.
 */
package MireLia;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCompositeNode extends ClauseNode {
	private List<ClauseNode> children = new ArrayList<ClauseNode>();

	protected AbstractCompositeNode() {
		super(null);
	}

	public void addChild(ClauseNode child) {
		children.add(child);
	}

	public List<ClauseNode> getChildren() {
		return children;
	}

	@Override
	public void setVisitor(List<Visitable> visitor) {
	}

	@Override
	public List<Visitable> getVisitor() {
		return null;
	}

	@Override
	public void execute(VisitorContext context) throws Exception {
		for (ClauseNode child : children) {
			child.execute(context);
		}
	}
}
