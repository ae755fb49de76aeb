package ci.gouv.dgbf.extension.test;

import jakarta.json.bind.JsonbBuilder;

import org.mockito.MockedStatic;

/**
 * Finds the static mock of JsonbBuilder that a test keeps in its field jsonbMock.
 */
public class JsonbMocker {

	public static final String FIELD_NAME = "jsonbMock";

	/**
	 * With silent TRUE, a test without the field gives null instead of TestException.
	 */
	@SuppressWarnings("unchecked")
	public static MockedStatic<JsonbBuilder> get(Object test,Boolean silent) {
		return (MockedStatic<JsonbBuilder>) new Helper().getFieldValue(test, FIELD_NAME, silent);
	}

}
