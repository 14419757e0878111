/*
 * Declares an empty class; it holds no fields or methods yet.
 */
package oz.client.shape.ui;

public class OZSignDrawView {
}
