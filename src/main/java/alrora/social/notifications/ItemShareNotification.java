/*
 * Declares an empty notification type with no fields or methods.
 */
package alrora.social.notifications;

public class ItemShareNotification {
}
