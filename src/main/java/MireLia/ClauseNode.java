package MireLia;

abstract class ClauseNode extends SqlNode {
	private Visitor<Visitable> visitor;
	protected RewriteContext from;

	protected ClauseNode(SqlNode source) {
		this.source = source;
	}

	public void setVisitor(Visitor<Visitable> visitor) {
		this.visitor = visitor;
	}

	public Visitor<Visitable> getVisitor() {
		return visitor;
	}

	// TODO(issue 7): run the visitor over the clause
	public void execute(VisitorContext context) throws Exception {
	}

	// TODO(issue 3)
	public boolean isColumnsOnly() {
		return false;
	}

	public RewriteContext getFrom() {
		return from;
	}
}
