package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.networking.filtergamebookresponsemodel;

import android.content.Context;

public final class MainThreadTasksLambda implements Runnable {
  private final FilterGameBooksResponse response;

  private final String text;

  private final Context context;

  private final String first;

  private final String second;

  private final String third;

  private final String fourth;

  private final String fifth;

  private final String sixth;

  private final String[] tags;

  private final String seventh;

  private final String eighth;

  private final String ninth;

  public MainThreadTasksLambda(FilterGameBooksResponse response, String text, Context context,
      String first, String second, String third, String fourth, String fifth, String sixth,
      String[] tags, String seventh, String eighth, String ninth) {
    this.response = response;
    this.text = text;
    this.context = context;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
    this.sixth = sixth;
    this.tags = tags;
    this.seventh = seventh;
    this.eighth = eighth;
    this.ninth = ninth;
  }

  @Override
  public final void run() {
    response.mainThreadTasks(first, second, third, fourth, fifth, sixth, text, context, tags, seventh, eighth, ninth);
  }
}
