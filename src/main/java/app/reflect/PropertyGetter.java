package app.reflect;

import app.function.Extension;

/**
 * A property getter, seen as a function with an extension receiver.
 */
public interface PropertyGetter extends FunctionBase, Extension{

}
