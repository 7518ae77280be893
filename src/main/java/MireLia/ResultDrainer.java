/*
 * A result consumer whose consumeResult hands each result to the inherited drain.
 */
package MireLia;

class ResultDrainer extends ResultDrainerBase {

	@Override
	protected void consumeResult(ResultSetLike result) throws Exception {
		drain(result);
	}
}
