/*
 * Base for persistence and mock tests: it releases static mocks and checks entity counts around an
 * action. The entity helpers read the entity name from the class's static ENTITY_NAME field and
 * count its rows with a JPQL COUNT query. They then run the action and count again: a create must
 * add exactly one row, and an update must keep the count and pass the caller's check on the
 * reloaded entity.
 */
package ci.gouv.dgbf.extension.test;

import jakarta.persistence.EntityManager;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.junit.jupiter.api.Assertions;
import org.mockito.MockedStatic;

public abstract class AbstractTest {
	
	protected void closeMock(MockedStatic<?> mock) {
		// Null or already closed mocks are ignored, so clean() can run even when a mock was never
		// opened.
		if(mock == null || mock.isClosed())
			return;
		mock.close();		
	}
	
	protected void clean() {
		closeMock(JsonbMocker.get(this,Boolean.TRUE));
		closeMock(ConfigurationMocker.get(this,Boolean.TRUE));
		closeMock(HttpClientMocker.get(this,Boolean.TRUE));
		closeMock(FacesContextMocker.get(this,Boolean.TRUE));
		closeMock(UuidMocker.get(this,Boolean.TRUE));
		closeMock(ResponseMocker.get(this,Boolean.TRUE));
	}
	
	protected void assertCreateEntity(EntityManager entityManager,Class<?> klass,Runnable runnable) {
		String entity = readEntityName(klass);
		long count = count(entityManager,entity);
		runnable.run();
		Assertions.assertEquals(count+1,count(entityManager,entity));
	}
		
	protected <T> void assertUpdateEntity(EntityManager entityManager,Class<T> klass,Object identifier,Runnable runnable,Consumer<T> assertConsumer) {
		String entity = readEntityName(klass);
		long count = count(entityManager,entity);
		runnable.run();
		// Assert the number remain is still the same
		Assertions.assertEquals(count,count(entityManager,entity));
		// Assert the content
		assertConsumer.accept(entityManager.find(klass, identifier));
	}
	
	protected <T> void assertDynamicQueryReadList(Supplier<List<T>> supplier,long expectedNumber,Consumer<List<T>> assertConsumer) {
		List<T> list = supplier.get();
		Assertions.assertEquals(expectedNumber,list.size());
		assertConsumer.accept(list);
	}
	
	static String readEntityName(Class<?> klass) {
		try {
			// Reads the static ENTITY_NAME even when it is private; a missing field or a
			// non-String value becomes an IllegalStateException.
			return (String)FieldUtils.readDeclaredStaticField(klass, "ENTITY_NAME", true);
		} catch (Exception exception) {
			throw new IllegalStateException(exception);
		}
	}
	
	protected Long count(EntityManager entityManager,String entity) {
		return entityManager.createQuery(String.format("SELECT COUNT(t) FROM %s t",entity),Long.class).getSingleResult();
	}
	
	
}
