/*
 * Names the three failures that ApiUserManager passes to onUserError.
 */
package usermanager;

public enum UserError {
	USER_NOT_FOUND, CANNOT_DELETE_CURRENT, USER_ALREADY_ADDED
}
