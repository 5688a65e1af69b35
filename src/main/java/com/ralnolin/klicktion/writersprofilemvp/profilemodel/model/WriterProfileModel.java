/*
 * Model class for the writer profile screen, declaring no members.
 */
package com.ralnolin.klicktion.writersprofilemvp.profilemodel.model;

public class WriterProfileModel {
}
