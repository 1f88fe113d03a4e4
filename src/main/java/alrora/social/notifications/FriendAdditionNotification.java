/*
 * Holds an added friend's profile in one package-private field, without accessors.
 */
package alrora.social.notifications;

import alrora.social.ProfileClass;

public class FriendAdditionNotification {
    ProfileClass Friend;
}
