package com.ralrotro.drawing;

import com.ralrotro.graph.TSGraphObjectTable;

/**
 * The object table used while a drawing graph is read or written.
 */
public class TSDGraphObjectTable extends TSGraphObjectTable
{
}
