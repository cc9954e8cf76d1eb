/*
 * Mutable int box, starting at 0, read and written through accessors.
 */
package app.editor.adapter;

public class IndexHolder
{
  int value;
  
  public int getValue()
  {
    return this.value;
  }
  
  public void setValue(int paramInt)
  {
    this.value = paramInt;
  }
}
