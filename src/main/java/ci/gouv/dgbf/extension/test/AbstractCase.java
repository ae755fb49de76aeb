/*
 * Base for a test case that is run by test() and may carry an expected throwable.
 */
package ci.gouv.dgbf.extension.test;

import lombok.Setter;
import lombok.experimental.Accessors;

@Accessors(fluent = true, chain = true)
public abstract class AbstractCase {

    @Setter protected Throwable expectedThrowable;
    
    public abstract void test();
}
