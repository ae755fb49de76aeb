package ci.gouv.dgbf.extension.test;

import java.util.UUID;

import org.mockito.MockedStatic;

/**
 * Finds the static mock of UUID that a test keeps in its field uuidMock.
 */
public class UuidMocker {

	public static final String FIELD_NAME = "uuidMock";

	/**
	 * With silent TRUE, a test without the field gives null instead of TestException.
	 */
	@SuppressWarnings("unchecked")
	public static MockedStatic<UUID> get(Object test,Boolean silent) {
		return (MockedStatic<UUID>) new Helper().getFieldValue(test, FIELD_NAME, silent);
	}

}
