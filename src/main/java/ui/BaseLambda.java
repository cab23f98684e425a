/*
 * Base for zero-arity lambdas that implement ActionCallback.
 */
package ui;

import function.ActionCallback;

import lambda.ArityLambda;

public abstract class BaseLambda extends ArityLambda implements ActionCallback {
    protected BaseLambda() {
        super(0);
    }
}
