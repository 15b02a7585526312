/*
 * A custom View that shows one draggable montage element. The element is a resource image, a
 * passed bitmap wrapped by Frame, or text drawn over a placeholder image. The image constructors
 * scale by a percentage, optionally mirror and rotate, greyscale if asked, and fix the element
 * size from the resulting drawable. onSizeChanged centres the element, onTouchEvent moves it while
 * a press that began inside it continues, and onDraw paints it at x,y.
 */
package com.gallelin.montagem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.melrivik.abfanclub.R;
import com.gallelin.utils.Frame;
import com.gallelin.utils.GreyScale;

public class AdicionarImagem extends View {
	
	private int larguraImg, alturaImg;
	private int larguraTela, alturaTela;
	BitmapDrawable img;
	/**
	 * True only between an ACTION_DOWN inside the drawn bounds and the next ACTION_UP.
	 */
	private boolean selecionou;
	/**
	 * Top-left corner of the drawn image; for text, x,y is also the text anchor.
	 */
	int x,y;
	String texto = null; 
	int size = 35;
	int color = Color.WHITE;
	boolean cinza = false;
	GreyScale cinza_funcao = new GreyScale();
	Frame frame = new Frame();
	Paint paint;
	Context contexto;
	
	/**
	 * tamanho is a percentage of the original size, invertido multiplies the horizontal scale so
	 * -1 mirrors and 1 does not, and angulo is in degrees.
	 */
	public AdicionarImagem(Context context, int imagem, int tamanho, int invertido, boolean cinza, int angulo) {
		super(context, null);
		
		contexto = context; 
		this.cinza = cinza;
		Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),	imagem);
		
	  
		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();
		// The multiply and divide are int arithmetic before the float conversion. For example,
		// width 205 at tamanho 50 gives 102, so the scale is 102/205, about 0.4976, not exactly
		// 0.5.
		float newWidth = width * tamanho / 100;
		float newHeight = height * tamanho / 100;
		
		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;
		
		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		
		// Rotation is applied before scaling, so a negative invertido mirrors the already rotated
		// image. createBitmap sizes its output to the transformed bounds, with filtering on.
		matrix.postRotate(angulo);
		
	    matrix.postScale(invertido*scaleWidth, scaleHeight);
	    
	    
	   

	    Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
	   
	    if(cinza){
	    	resizedBitmap = GreyScale.doGreyscale(resizedBitmap);
	    }
	    
	    
	    img = new BitmapDrawable(resizedBitmap);
		
		// These sizes drive centring, the drawn bounds and the drag offset, so they must be set
		// after every transform.
		larguraImg = img.getIntrinsicWidth();
		alturaImg = img.getIntrinsicHeight();
	}

	public AdicionarImagem(Context context, Bitmap bitmap, int tamanho, int invertido, boolean cinza, int angulo) {
		super(context, null);
		
		contexto = context;
		this.cinza = cinza;
		// The frame is added before scaling, so tamanho applies to the framed bitmap.
		Bitmap bitmapOrg = frame.addFrame(bitmap);
		
		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();
		float newWidth = width * tamanho / 100;
		float newHeight = height * tamanho / 100;

		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;

		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		
		matrix.postRotate(angulo);

		// resize the Bitmap
		matrix.postScale(invertido * scaleWidth, scaleHeight);

		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,	height, matrix, true);

		if (cinza) {
			resizedBitmap = GreyScale.doGreyscale(resizedBitmap);
		}

		img = new BitmapDrawable(resizedBitmap);

		larguraImg = img.getIntrinsicWidth();
		alturaImg = img.getIntrinsicHeight();
	}
	
	/**
	 * The placeholder image supplies only the draggable area; text elements get no scaling,
	 * rotation or greyscale.
	 */
	public AdicionarImagem(Context context, String texto, int size, int color){
		super(context, null);
		
		contexto = context; 
		this.texto = texto;
		Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),	R.drawable.montagem_fantasma);
		
	    img = new BitmapDrawable(bitmapOrg);
	    
	    this.size = size;
	    this.color = color;
	    
		larguraImg = img.getIntrinsicWidth();
		alturaImg = img.getIntrinsicHeight();
		
		
	}
	
    /**
     * Centres the element in the view. For a 480x800 view and a 200x100 image, x becomes 140 and y
     * becomes 350. A later size change re-centres it and discards any drag position.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            
            larguraTela = w;
            alturaTela = h; 
            
            x = w/2-larguraImg/2;
            y = h/2-alturaImg/2;
    }

    @Override
    public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            
            if(texto == null){
            	img.setBounds(x, y, x + larguraImg, y + alturaImg);
            	img.draw(canvas);
            }else{
            	img.setBounds(x, y, x + larguraImg, y + alturaImg);
            	img.draw(canvas);
            	
            	// Definindo as especificacoes da fonte
            	Typeface font = Typeface.createFromAsset(contexto.getAssets(), "font/FEASFBRG.TTF");
            	
            	// Only white text gets a 2-pixel stroked copy in a fixed colour, drawn first so
            	// the fill below covers its inner half.
            	if(color == Color.WHITE){
	            	Paint outline = new Paint();
	            	outline.setARGB(255, 255, 210, 0);
	            	outline.setTextAlign(Paint.Align.CENTER);
	            	outline.setTextSize(size);
	            	outline.setStyle(Paint.Style.STROKE);
	            	outline.setStrokeWidth(2);
	            	outline.setTypeface(font);
	            	
	            	
	            	
	            	// With CENTER alignment, x is the text's horizontal centre and y its baseline,
	            	// so the text centres on the image's left edge and rests on its top edge.
	            	canvas.drawText(texto, x, y, outline);
            	}
            	paint = new Paint();       
                paint.setColor(color);
                paint.setTextSize(size);
                paint.setTypeface(font);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setShadowLayer(2f,1f,1f, Color.BLACK);
                
                canvas.drawText(texto, x, y, paint);
                
                
            }
             
  
    }
    
    @Override      
    public boolean onTouchEvent(MotionEvent event) {              
            super.onTouchEvent(event);
            
            float tempX = event.getX();              
            float tempY = event.getY();                             
           
            switch (event.getAction()) {              
                    case MotionEvent.ACTION_DOWN:
                      
                            // copyBounds returns the bounds set by the last onDraw, so the hit
                            // test uses where the element was last painted; the coordinates are
                            // truncated to int.
                            selecionou = img.copyBounds().contains((int)tempX, (int)tempY);                              
                            break;                    
                                         
                    case MotionEvent.ACTION_UP:                                   
                            selecionou = false;
                            break;
                                         
                    case MotionEvent.ACTION_MOVE:
                            if (selecionou) {                                     
                            	// The element is centred on the finger rather than keeping the
                            	// grab offset. A touch at (300,400) on a 200x100 image gives
                            	// x=200, y=350.
                            	x = (int)tempX-larguraImg/2;
                            	y = (int)tempY-alturaImg/2;
                            }                                
                            break;                
            }              
           
            invalidate();
            // Returning true after a DOWN inside the element keeps the rest of the gesture coming
            // to this view. A DOWN outside it returns false, and the view receives no further
            // events of that gesture.
            return selecionou;              
          
    }      

	

	

}
