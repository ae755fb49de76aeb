/*
 * Reflection helpers that find a declared field and read or write it, bypassing access checks.
 * When silent is TRUE, any failure returns null or does nothing; otherwise it is rethrown wrapped
 * in TestException.
 */
package ci.gouv.dgbf.extension.test;

import jakarta.enterprise.context.ApplicationScoped;

import java.lang.reflect.Field;

import org.apache.commons.lang3.reflect.FieldUtils;

@ApplicationScoped
public class Helper {
	
	Field getField(Class<?> klass,String name,Boolean silent) {
		try {
			return getClassDeclaredField(klass, name);
		} catch (Exception exception) {
			if(!Boolean.TRUE.equals(silent))
				throw new TestException(exception);
		}
		return null;
	}
	
	/**
	 * Looks only at fields declared by klass itself, so a field inherited from a superclass is not
	 * found.
	 */
	Field getClassDeclaredField(Class<?> klass,String name) throws NoSuchFieldException, SecurityException {
		return klass.getDeclaredField(name);
	}
	
	Object getFieldValue(Object container,Field field,Boolean silent) {
		try {
			return readFieldValue(container, field);
		} catch (Exception exception) {
			if(!Boolean.TRUE.equals(silent))
				throw new TestException(exception);
		}
		return null;	
	}
	
	/**
	 * In silent mode a missing field yields null here, which the read then rejects, and that
	 * failure is swallowed too, so the result is null.
	 */
	Object getFieldValue(Object container,String fieldName,Boolean silent) {
		return getFieldValue(container, getField(container.getClass(), fieldName, silent), silent);
	}
	
	Object readFieldValue(Object container,Field field) throws IllegalArgumentException, IllegalAccessException {
		return FieldUtils.readField(field, container, Boolean.TRUE);
	}
	
	void setFieldValue(Object container,Field field,Object value,Boolean silent) {
		try {
			writeFieldValue(container, field, value);
		} catch (Exception exception) {
			if(!Boolean.TRUE.equals(silent))
				throw new TestException(exception);
		}
	}
	
	void writeFieldValue(Object container,Field field,Object value) throws IllegalArgumentException, IllegalAccessException {
		FieldUtils.writeField(field, container, value,Boolean.TRUE);
	}
	

}
