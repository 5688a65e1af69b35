/*
 * Holds one game book's values together with a category, a context and the FilterGameBooksResponse
 * that owns them, so that the work can be handed to another thread as a Runnable. run() does
 * nothing but pass the stored values to FilterGameBooksResponse.mainThreadTasks. That call runs on
 * whatever thread executes run().
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.networking.filtergamebookresponsemodel;

import android.content.Context;

public final class MainThreadTasksLambda implements Runnable {
  private final FilterGameBooksResponse response;

  private final String gameBookCategory;

  private final Context context;

  private final String gameBookID;

  private final String gameBookBookmarked;

  private final String gameBookSpecialTitle;

  private final String gameBookTitle;

  private final String gameBookCoverImage;

  private final String gameBookWriterDisplayName;

  private final String[] gameBookGenres;

  private final String gameBookReads;

  private final String gameBookWins;

  private final String gameBookTotalEndings;

  /**
   * Arguments are only stored here. Their order differs from the order mainThreadTasks takes, so
   * callers must match this signature and not that one.
   */
  public MainThreadTasksLambda(FilterGameBooksResponse response, String gameBookCategory, Context context,
      String gameBookID, String gameBookBookmarked, String gameBookSpecialTitle, String gameBookTitle, String gameBookCoverImage, String gameBookWriterDisplayName,
      String[] gameBookGenres, String gameBookReads, String gameBookWins, String gameBookTotalEndings) {
    this.response = response;
    this.gameBookCategory = gameBookCategory;
    this.context = context;
    this.gameBookID = gameBookID;
    this.gameBookBookmarked = gameBookBookmarked;
    this.gameBookSpecialTitle = gameBookSpecialTitle;
    this.gameBookTitle = gameBookTitle;
    this.gameBookCoverImage = gameBookCoverImage;
    this.gameBookWriterDisplayName = gameBookWriterDisplayName;
    this.gameBookGenres = gameBookGenres;
    this.gameBookReads = gameBookReads;
    this.gameBookWins = gameBookWins;
    this.gameBookTotalEndings = gameBookTotalEndings;
  }

  @Override
  public final void run() {
    // Category and context go after the writer display name here, while the constructor takes them
    // first. A change to either signature must keep this mapping in step.
    response.mainThreadTasks(gameBookID, gameBookBookmarked, gameBookSpecialTitle, gameBookTitle, gameBookCoverImage, gameBookWriterDisplayName, gameBookCategory, context, gameBookGenres, gameBookReads, gameBookWins, gameBookTotalEndings);
  }
}
