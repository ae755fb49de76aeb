package ci.gouv.dgbf.extension.test;

import jakarta.ws.rs.core.Response;

import org.mockito.MockedStatic;

/**
 * Finds the static mock of Response that a test keeps in its field responseMock.
 */
public class ResponseMocker {

	public static final String FIELD_NAME = "responseMock";

	/**
	 * With silent TRUE, a test without the field gives null instead of TestException.
	 */
	@SuppressWarnings("unchecked")
	public static MockedStatic<Response> get(Object test,Boolean silent) {
		return (MockedStatic<Response>) new Helper().getFieldValue(test, FIELD_NAME, silent);
	}

}
