/*
 * Unchecked exception that Helper uses to wrap reflection failures.
 */
package ci.gouv.dgbf.extension.test;

public class TestException extends RuntimeException {

	public TestException() {}

	public TestException(Throwable cause) {
		super(cause);
	}

}
