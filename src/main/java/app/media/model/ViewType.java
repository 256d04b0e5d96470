/*
 * Screen kinds accepted by the ad loader; only one kind exists.
 */
package app.media.model;

public enum ViewType {
	FeedArticleList
}
