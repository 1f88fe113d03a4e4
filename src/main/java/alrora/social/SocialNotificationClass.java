/*
 * Carries a single notification type string, with no accessors.
 */
package alrora.social;

public class SocialNotificationClass {
	String NotificationType;

}
