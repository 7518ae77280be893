/*
 * Routes each result through consumeResult; subclasses may call drain to step a result through all
 * its rows without reading any values.
 */
package MireLia;

// Hands each result to consumeResult; drain reads a result to its end.
abstract class ResultDrainerBase implements ResultSink {

	@Override
	public void addResult(ResultSetLike result) throws Exception {
		consumeResult(result);
	}

	protected abstract void consumeResult(ResultSetLike result) throws Exception;

	protected void drain(ResultSetLike result) throws Exception {
		// Returns once nextRow gives false, so an empty result returns at once.
		while (result.nextRow()) {
			// the rows are skipped
		}
	}
}
