/*
 * An empty type, used as the element of the interests arrays.
 */
package alrora.social;

public class InterestsClass {

}
