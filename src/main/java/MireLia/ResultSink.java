/*
 * One method; ResultDrainerBase implements it by passing each result to consumeResult.
 */
package MireLia;

// Takes the results a run hands out.
interface ResultSink {
	void addResult(ResultSetLike result) throws Exception;
}
